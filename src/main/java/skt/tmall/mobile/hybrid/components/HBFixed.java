package skt.tmall.mobile.hybrid.components;

/**
 * How a hybrid layout component is pinned; none scrolls with its parent.
 */
public enum HBFixed {
    none
}
