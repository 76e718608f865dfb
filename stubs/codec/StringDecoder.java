/*
 * Looks keys up in settings; decodes nothing.
 */
package codec;

import standin.StandInServer;

/**
 * Stand-in for the app's string decoder: it decodes nothing. Each hidden string that the screens
 * pass is looked up in standin.properties, which names an address of the stand-in server on this
 * machine.
 */
public final class StringDecoder {

    public static String decode(String hidden) {
        return StandInServer.address() + StandInServer.SETTINGS.getProperty(hidden);
    }
}
