package palette;

import java.util.Arrays;
import java.util.List;

/** The brush colours: nine opaque colours for the 3x3 brush grid; the first is the default brush. */
public final class ColorPalette {
    public final int paletteId;

    public ColorPalette(int paletteId) {
        this.paletteId = paletteId;
    }

    public List<Integer> getColors() {
        if (paletteId != 2) {
            throw new IllegalArgumentException("Unknown palette: " + paletteId);
        }
        return Arrays.asList(
                0xFF1565C0, 0xFFC62828, 0xFF2E7D32,
                0xFFEF6C00, 0xFF6A1B9A, 0xFFF9A825,
                0xFFD81B60, 0xFF5D4037, 0xFF00838F);
    }
}
