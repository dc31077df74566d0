package skt.tmall.mobile.hybrid.components;

/**
 * Horizontal alignment of a hybrid layout component.
 */
public enum HBHAlign {
    left, right
}
