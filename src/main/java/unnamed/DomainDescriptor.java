/*
 * A value object for a domain with a description and a detail, whose inherited name is fixed to
 * "----". Equality and hashing compare all three strings exactly by class.
 */
package unnamed;

public final class DomainDescriptor extends NamedValue {
    public final String description;
    public final String detail;
    public final String domain;

    public DomainDescriptor(String domain, String description, String detail) {
        super("----");
        this.domain = domain;
        this.description = description;
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || DomainDescriptor.class != obj.getClass()) {
            return false;
        }
        DomainDescriptor domainDescriptor = (DomainDescriptor) obj;
        if (!this.description.equals(domainDescriptor.description) || !this.domain.equals(domainDescriptor.domain) || !this.detail.equals(domainDescriptor.detail)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // This is the usual multiply-by-31 scheme seeded with 17 (527 = 17 × 31) over domain,
        // description and detail; a null field would throw here and in equals.
        return this.detail.hashCode() + ((this.description.hashCode() + ((this.domain.hashCode() + 527) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The capacity adds 9 and 14 for the two literal labels; detail is left out of the text,
        // so unequal descriptors can print alike.
        StringBuilder builder = new StringBuilder(this.name.length() + 9 + 14 + this.domain.length() + this.description.length());
        MathUtil.appendAll(builder, this.name, ": domain=", this.domain, ", description=");
        return builder.append(this.description).toString();
    }
}
