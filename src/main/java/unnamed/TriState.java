/*
 * Three-valued setting whose ordinals run On 0, Off 1, Auto 2.
 */
package unnamed;

public enum TriState
{
    On,
    Off,
    Auto;

}
