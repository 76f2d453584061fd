/*
 * Two-row tiled strip of 5x7 glyphs: the constructor lays fixed label tiles on the top row, and
 * showScore writes decimal digits as tile index digit+1 into one of three fields.
 */
package unnamed;

import com.siemens.mp.color_game.TiledLayer;

import javax.microedition.lcdui.Image;

public class ScoreBoard
  extends TiledLayer
{
  public ScoreBoard(Image image)
  {
    super(20, 2, image, 5, 7);
    setCell(0, 0, 11);
    setCell(1, 0, 12);
    setCell(2, 0, 13);
    setCell(3, 0, 1);
    setCell(6, 0, 14);
    setCell(7, 0, 15);
    setCell(8, 0, 13);
    setCell(15, 0, 16);
    setCell(16, 0, 13);
  }

  public void showScore(int points, int col)
  {
    int[] digits = new int[4];

    digits[0] = points / 1000;
    digits[1] = (points - digits[0] * 1000) / 100;
    digits[2] =
      (points - (digits[0] * 1000 + digits[1] * 100)) / 10;
    digits[3] =
      points - (digits[0] * 1000 + digits[1] * 100 + digits[2] * 10);

    // Column 3 shows only the units digit; columns 9 and 17 show hundreds, tens and units, e.g.
    // 1234 puts tiles 3, 4 and 5 at columns 9 to 11.
    if (col == 3)
      setCell(4, 0, digits[3] + 1);

    if (col == 9)
    {
      for (int d = 1; d < 4; d++)
        setCell(8 + d, 0, digits[d] + 1);
    }
    if (col == 17)
    {
      for (int d = 1; d < 4; d++)
        setCell(16 + d, 0, digits[d] + 1);
    }
  }
}
