/*
 * Holds a TypedHolder2 and a CameraController in final fields that the constructor sets once.
 */
package unnamed;

public final class ResultPair {
    public final TypedHolder2 first;
    public final CameraController second;

    public ResultPair(TypedHolder2 typedHolder2, CameraController CameraController2) {
        this.first = typedHolder2;
        this.second = CameraController2;
    }
}
