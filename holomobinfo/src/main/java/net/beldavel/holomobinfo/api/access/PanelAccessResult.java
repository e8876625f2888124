/*
 * A provider's verdict; only DENY changes an outcome, since PASS and ALLOW both let checking
 * continue.
 */
package net.beldavel.holomobinfo.api.access;

public enum PanelAccessResult {
    PASS,
    ALLOW,
    DENY
}
