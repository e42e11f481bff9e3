package unnamed;

public final class MessageBuilder extends BaseAdapter2 {
    public MessageBuilder(AdapterData adapterData) {
        super(adapterData);
    }
}
