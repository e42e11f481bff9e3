package unnamed;

/** Gives the schema of generated message classes it knows. */
public interface MessageInfoFactory {
    boolean supports(Class messageClass);

    MessageSchemaInfo createMessageInfo(Class messageClass);
}
