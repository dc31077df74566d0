package skt.tmall.mobile.hybrid.components;

/**
 * How a hybrid layout component orders its children; none keeps their order.
 */
public enum HBSort {
    none
}
