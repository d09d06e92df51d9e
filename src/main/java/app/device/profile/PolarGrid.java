/*
 * The constructor does all the work. For each output row and column it finds a fractional source
 * position from the base radius, the per-row step, the tilt and the angular span, and stores that
 * position as a Cell. Every Cell is also written, mirrored left to right, into a second table.
 * Both tables are column-major, with height cells per column.
 */
package app.device.profile;

/**
 * Lookup table mapping each output pixel to its source sample on a tilted polar grid,
 * with 8-bit interpolation fractions, plus a horizontally mirrored copy.
 */
public class PolarGrid {
    public double radius;
    public int width;
    public int height;
    public double spanX;
    public double tilt;
    public byte[] buffer = null;
    public double step;
    public Cell[] entries = null;
    public Cell[] reverseEntries = null;

    public PolarGrid(int width, int height, double radius, double spanX, double tilt, double step) {
        // On a new instance buffer is still null, so this block always runs and allocates width
        // times height bytes.
        if (this.buffer == null || this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            this.buffer = new byte[width * height];
        }

        this.radius = radius;
        this.spanX = spanX;
        this.tilt = tilt;
        this.step = step;
        this.entries = null;
        this.reverseEntries = null;
        this.entries = new Cell[width * height];
        this.reverseEntries = new Cell[this.width * this.height];
        double tiltAngle = this.tilt;
        // width must exceed 1. Columns are spread evenly, so column 0 and column width-1 lie
        // exactly spanX apart.
        double angleStep = this.spanX / (double)(this.width - 1);
        double baseRadius = this.radius;
        double offset = baseRadius * Math.sin(tiltAngle);
        double baseAngle = Math.acos(offset / baseRadius);

        for(int row = 0; row < this.height; ++row) {
            double rowRadius = (double)row * this.step + baseRadius;
            int weight = 0;

            // Columns run right to left and weight restarts at 0 on each row. So weight rises 1,
            // 2, 3, 4 over the first valid cells from the right edge and then stays at 4; invalid
            // cells keep the current count.
            for(int column = this.width - 1; column >= 0; --column) {
                // At row 0 rowRadius equals radius, so the two acos terms cancel and sourceX
                // equals column. Later rows shift sourceX by the angle difference, measured in
                // column units.
                double sourceX = ((double)column * angleStep + Math.acos(offset / rowRadius) - baseAngle) / angleStep;
                double sourceY = (double)row / Math.cos(this.tilt);
                PolarGrid.Cell cell = new PolarGrid.Cell();
                int cellX = (int)sourceX;
                int cellY = (int)sourceY;
                if (cellX >= 0 && cellX < this.width - 1 && cellY >= 0) {
                    if (weight < 4) {
                        ++weight;
                    }

                    double clampedSourceY = sourceY;
                    int clampedY = cellY;
                    // Source rows at or beyond height-1 are pinned to the last row, and because
                    // clampedSourceY then equals clampedY they get fracY 256.
                    if (cellY >= this.height - 1) {
                        clampedSourceY = (double)(this.height - 1);
                        clampedY = this.height - 1;
                    }

                    cell.valid = true;
                    cell.weight = (short)weight;
                    cell.x = (short)cellX;
                    // fracX is the share of cell x in 1/256 units. For example, sourceX 3.25 gives
                    // x 3 and fracX (4 - 3.25) * 256 = 192.
                    cell.fracX = (short)((int)((cellX + 1.0D - sourceX) * 256.0D));
                    cell.y = (short)clampedY;
                    cell.fracY = (short)((int)((clampedY + 1.0D - clampedSourceY) * 256.0D));
                } else {
                    cell.valid = false;
                    cell.weight = (short)weight;
                }

                this.entries[row + this.height * column] = cell;
                PolarGrid.Cell mirrored = new PolarGrid.Cell();
                mirrored.valid = cell.valid;
                mirrored.y = cell.y;
                mirrored.weight = cell.weight;
                mirrored.fracY = cell.fracY;
                // Mirroring reflects x about the centre and complements fracX. For example, with
                // width 100, x 3 and fracX 192 become x 96 and fracX 64.
                mirrored.x = (short)(this.width - 1 - cell.x);
                mirrored.fracX = (short)(256 - cell.fracX);
                Cell[] reversed = this.reverseEntries;
                int mirroredColumn = this.width - 1 - column;
                reversed[mirroredColumn * this.height + row] = mirrored;
            }
        }

    }

    public class Cell {
        public boolean valid;
        public short x;
        public short y;
        public short weight;
        public short fracX;
        public short fracY;
    }
}
