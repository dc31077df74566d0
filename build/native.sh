#!/usr/bin/env bash
# Builds the stand-in of the native library CUtils (stubs/native) for this machine: target/native/libCUtils.so.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/native/libCUtils.so" "$base/stubs/native/CUtils.c"
