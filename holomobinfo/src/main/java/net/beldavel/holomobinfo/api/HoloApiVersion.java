/*
 * Names the public API revision; V1 is its only value.
 */
package net.beldavel.holomobinfo.api;

public enum HoloApiVersion {
    V1
}
