/*
 * Stand-in for the SIP stack's native binding (pjsua's account configuration), which the phone's
 * SIP library supplies; the login screen only holds a field of this type.
 */
package org.pjsip.pjsua;

/**
 * Empty here, unlike pjsua's generated class, which holds the account settings.
 */
public class pjsua_acc_config {
}
