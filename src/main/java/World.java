public final class World {
    public Actor focus;
}
