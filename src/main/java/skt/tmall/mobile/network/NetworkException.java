/*
 * Checked exception with no state beyond its serialization version id.
 */
package skt.tmall.mobile.network;

/**
 * 네트웍 오류.
 */
public class NetworkException extends Exception {
	private static final long	serialVersionUID	= -5477566827212704405L;
}
