/*
 * Checked exception with no state beyond its serialization version id.
 */
package skt.tmall.mobile.network;

/**
 * 요청 오류.
 */
public class RequestException extends Exception {
	private static final long	serialVersionUID	= -5922037814794528655L;
}
