/*
 * Wraps a string identifier as a User, comparing and hashing by that identifier and printing as
 * User{identifier=...}.
 */
package unnamed;

public final class UserId extends User {
    public final String identifier;

    public UserId(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public final boolean equals(Object obj) {
        if(obj == this ) {
            return true;
        }
        if (obj instanceof User) {
            return identifier.equals(((UserId) (User) obj).identifier);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash depends only on identifier, so equal identifiers hash alike, matching equals.
        return 0xf4243 ^ identifier.hashCode();
    }

    @Override
    public final String toString() {
        return MathUtil.appendAll(new StringBuilder("User{identifier="), identifier, "}");
    }
}
