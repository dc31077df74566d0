package skt.tmall.mobile.hybrid.components;

/**
 * Vertical alignment of a hybrid layout component.
 */
public enum HBVAlign {
    top
}
