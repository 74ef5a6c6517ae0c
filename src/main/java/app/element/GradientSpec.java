package app.element;

/**
 * A gradient: direction (1, 2, 4, 8 or 16), two colours, and the start and end positions in
 * percent of the span.
 */
public final class GradientSpec {
    private final byte direction;
    private final int startColor;
    private final int endColor;

    public GradientSpec(byte direction, int startColor, int endColor) {
        this.direction = direction;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public final byte direction() { return direction; }
    public final int startColor() { return startColor; }
    public final int endColor() { return endColor; }
    public final int startPos() { return 0; }
    public final int endPos() { return 100; }
}
