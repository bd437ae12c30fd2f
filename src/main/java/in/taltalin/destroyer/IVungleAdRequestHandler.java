/*
 * One no-argument callback, passed to Destroyer's constructor and kept in its public field.
 */
package in.taltalin.destroyer;

public interface IVungleAdRequestHandler {
    void playVideoIfAvailable();
}
