/*
 * Handle that undoes one registration when closed; close declares no checked exception.
 */
package net.beldavel.holomobinfo.api;

public interface HoloRegistration extends AutoCloseable {
    @Override
    void close();
}
