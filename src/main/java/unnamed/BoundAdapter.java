/*
 * Only forwards its data source to the BaseAdapter2 constructor.
 */
package unnamed;

public final class BoundAdapter extends BaseAdapter2 {
    public BoundAdapter(AdapterData dataSource) {
        super(dataSource);
    }
}
