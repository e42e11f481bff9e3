// Stand-in for the Firebase Analytics consent sources (the analytics service can't be had here); code is the
// character each source writes into a consent status string.
package unnamed;

public enum ConsentSource {
    UNSET('0'),
    MANIFEST('1'),
    INITIALIZATION('2'),
    API('3'),
    TCF('4');

    public final char code;

    ConsentSource(char code) {
        this.code = code;
    }
}
