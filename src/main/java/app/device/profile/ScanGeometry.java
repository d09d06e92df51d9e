/*
 * Precomputes, for a grid of lineCount lines by sampleCount samples stored row-major, which source
 * lines and weights each output pixel blends along a tilted direction, and resamples images along
 * steered lines. The constructor fills lines with one LineSample per pixel and allocates every
 * work buffer at lineCount * sampleCount. rotate reads a caller image of that size and writes into
 * the instance-owned rotatedPixels buffer.
 */
package app.device.profile;

public class ScanGeometry {
  public int lineCount;
  public int sampleCount;
  public float pixelSize;
  public float angle;
  public float sampleSpacing;
  public byte[] lineBuffer;
  public byte[] rotatedPixels;
  public byte[] gainBuffer;
  public byte[] weights;
  public LineSample[] lines;
  public int offsetCount;
  public float lineRadius;

  public class LineSample {
    public int leftIndex;
    public int centerIndex;
    public int shift;
    public int rightIndex;
    public int centerRow;
    public int complement;
    public int weight;
    public int offset;
    public int extra;
    public int kind;
  }

  public ScanGeometry(int lines, int samples, float pixelSize, float angle, float radius) {
    this.lineCount = lines;
    this.sampleCount = samples;
    this.pixelSize = pixelSize;
    this.angle = angle;
    this.sampleSpacing = radius;
    this.weights = new byte[this.lineCount * this.sampleCount];
    this.lines = new LineSample[this.lineCount * this.sampleCount];
    int index = 0;
    // Precompute, for every output pixel, the two neighbouring source lines and their blend weights
    for (int line = 0; line < this.lineCount; line++) {
      for (int sample = 0; sample < samples; sample++) {
        float angle1 = sample * this.sampleSpacing;
        float px = (float)Math.tan(this.angle) * angle1 / this.pixelSize;
        int ipx = (int)px;
        // shift and complement split 32 by the fractional part of px: for px = 2.25, 32 * 0.25 =
        // 8, so shift = 24 and complement = 8. For px >= 0, shift stays in 1..32 and complement in
        // 0..31.
        int w1 = (int)(32.0F * (px - ipx));
        w1 = 32 - w1;
        // pos rounds sample / cos(angle) to the nearest sample. With cos(angle) = 0.5, sample 300
        // of 512 gives pos 600, so that pixel gets kind 1 and both line indexes become -1.
        float mx = angle1 / (float)Math.cos(this.angle) / this.sampleSpacing + 0.5F;
        int pos = (int)mx + 0;
        // The cast truncates toward zero, so line - px between -1 and 0 yields 0 and still counts
        // as in range.
        int l1 = (int)(line + px);
        int l2 = (int)(line - px);
        int lineA = 0;
        int lineB = 0;
        // kind: 3 = both neighbouring lines usable, 2 = one, 1 = none
        int mode = 3;
        if (pos >= samples || pos < 0) {
          l1 = -1;
          l2 = -1;
          mode = 1;
        } else {
          if (l1 >= 0) {
            if (l1 < this.lineCount - 1) {
              if (l1 < 16) {
                lineA = l1;
              } else {
                lineA = (l1 >= this.lineCount - 16) ? ((this.lineCount - 1) - l1) : 16;
              }
            } else {
              mode--;
              l1 = -1;
            }
          } else {
            mode--;
            l1 = -1;
          }
          if (l2 >= 0) {
            if (l2 < this.lineCount - 1) {
              if (l2 < 16) {
                lineB = l2;
              } else {
                lineB = (l2 >= this.lineCount - 16) ? ((this.lineCount - 1) - l2) : 16;
              }
            } else {
              mode--;
              l2 = -1;
            }
          } else {
            mode--;
            l2 = -1;
          }
        }
        this.lines[index] = new LineSample();
        this.lines[index].leftIndex = l1;
        this.lines[index].centerIndex = pos;
        this.lines[index].shift = w1;
        this.lines[index].rightIndex = l2;
        this.lines[index].centerRow = pos;
        this.lines[index].complement = 32 - w1;
        this.lines[index].kind = mode;
        this.lines[index].weight = 16;
        this.lines[index].offset = lineA;
        this.lines[index].extra = lineB;
        index++;
      }
    }
    this.rotatedPixels = new byte[this.lineCount * this.sampleCount];
    this.lineBuffer = new byte[this.lineCount * this.sampleCount];
    this.gainBuffer = new byte[this.lineCount * this.sampleCount];
  }

  // Resamples src along lines steered by the given angle in degrees; out-of-range pixels become 0
  public byte[] rotate(byte[] src, int degrees) {
    // Converts degrees to radians. For each column, x moves by 1 / cos and y by sampleSpacing *
    // tan / pixelSize, so each output row follows a straight slanted path from column 0 of the
    // same source row.
    double rad = degrees / 180.0F * 3.1415927F;
    float cos = 1.0F / (float)Math.cos(rad);
    float sin = this.sampleSpacing * (float)Math.tan(rad);
    sin /= this.pixelSize;
    int idx = 0;
    for (int row = 0; row < this.lineCount; row++) {
      float y = row;
      float x = 0.0F;
      for (int col = 0; col < this.sampleCount; col++) {
        // Each point is rounded to the nearest source pixel with no interpolation. src must hold
        // at least lineCount * sampleCount bytes.
        int sx = (int)(x + 0.5F);
        int sy = (int)(y + 0.5F);
        if (sx < 0 || sx >= this.sampleCount || sy < 0 || sy >= this.lineCount) {
          this.rotatedPixels[idx] = 0;
        } else {
          this.rotatedPixels[idx] = src[sy * this.sampleCount + sx];
        }
        idx++;
        x += cos;
        y += sin;
      }
    }
    // The same buffer is returned on every call, so the next call overwrites what an earlier
    // caller holds.
    return this.rotatedPixels;
  }
}
