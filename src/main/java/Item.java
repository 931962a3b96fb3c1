public final class Item {
    public int id;

    public Item(final int id) {
        this.id = id;
    }
}
