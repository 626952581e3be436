/*
 * An immutable width and height pair with value equality. No range check is made, so zero or
 * negative dimensions are kept as given.
 */
package app.vision.frame;

public final class Size {
    private final int width;
    private final int height;


    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }


    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Size) {
                Size size = (Size)other;
                // Both dimensions must match in their own positions, so Size(2,3) is not equal to
                // Size(3,2).
                if (this.width == size.width && this.height == size.height) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


    @Override
    public int hashCode() {
        int widthValue = this.width;
        // Example: width 2 and height 3 give 2*31+3 = 65, while Size(3,2) gives 95.
        int result = widthValue * 31 + this.height;
        return result;
    }


    @Override
    public String toString() {
        return "Size(width=" + this.width + ", height=" + this.height + ")";
    }
}
