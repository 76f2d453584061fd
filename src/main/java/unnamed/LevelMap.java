package unnamed;

import com.siemens.mp.color_game.TiledLayer;

import javax.microedition.lcdui.Image;

/**
 * The level's map: 8 by 8 tiles in 10 rows, the height of the 80-pixel screen. Cells 0 to 10 are
 * passable (10 a coin), 11 to 22 solid and 23 the moving platforms' tiles, which they write
 * themselves.
 */
public class LevelMap extends TiledLayer {
    public static final int ROWS = 10;
    public LevelData levelData;

    public LevelMap(Image tiles, int width) {
        super(width, ROWS, tiles, 8, 8);
    }

    public void loadLevel(LevelData data, int level) {
        this.levelData = data;
        // current counts from 0 while level counts from 1.
        data.current = level - 1;
        String[] rows = data.mapTable[level - 1];
        for (int row = 0; row < ROWS; row++) {
            // Each row string gives its own length; cells past its end are not written.
            for (int col = 0; col < rows[row].length(); col++) {
                setCell(col, row, LevelData.TILES.indexOf(rows[row].charAt(col)));
            }
        }
    }

    private boolean isSolid(int col, int row) {
        return getCell(col, row) > 10;
    }

    /**
     * The row just above the first solid cell at or below the given row, or ROWS where the column
     * has none there. A row above the screen is read from the top row.
     */
    public int findFloorRow(int col, int row) {
        for (int r = Math.max(row, 0); r < ROWS; r++) {
            if (isSolid(col, r)) {
                // E.g. the first solid cell at row 7 gives row 6, 48 in pixels; a solid cell in
                // the first row searched gives one row above it.
                return r - 1;
            }
        }
        // ROWS times 8 is 80, the bottom of the screen.
        return ROWS;
    }

    /** The number of solid cells stacked up from the bottom row. */
    public int getColumnHeight(int col) {
        int height = 0;
        // Stops at the first gap, so solid cells above a gap are not counted.
        while (height < ROWS && isSolid(col, ROWS - 1 - height)) {
            height++;
        }
        return height;
    }
}
