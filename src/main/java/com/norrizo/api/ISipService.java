package com.norrizo.api;

/**
 * The SIP service's interface, which the dialer binds to; the login screen only holds a reference of this type.
 */
public interface ISipService {
}
