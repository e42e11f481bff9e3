/*
 * A row that exposes its model's title; getTitle requires the model to be a TitledModel.
 */
package unnamed;

public final class TitleRow extends AbstractAdder {
    public final String getTitle() {
        return ((TitledModel) model).getTitle();
    }

    public TitleRow(BaseModel model) {
        super(model);
    }
}
