public final class Entry {
    public String name;
    public int type;
    public Item item;

    public Entry(final String name, final int type, final Item item) {
        this.name = name;
        this.type = type;
        this.item = item;
    }
}
