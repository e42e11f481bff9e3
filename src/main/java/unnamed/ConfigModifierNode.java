package unnamed;

/** A semantics node with nothing but the properties its writer sets (kind 8, semantics). */
public final class ConfigModifierNode extends ModifierNode implements SemanticsModifier {
    public final Alignment properties;

    public ConfigModifierNode(Alignment properties) {
        this.properties = properties;
        this.kindSet = 8;
        this.aggregateChildKindSet = 8;
    }
}
