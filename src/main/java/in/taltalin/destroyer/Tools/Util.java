/*
 * Holds a two-value facing direction that sets bullet velocity signs.
 */
package in.taltalin.destroyer.Tools;

public class Util {
    public enum DIRECTION{LEFT, RIGHT};
}
