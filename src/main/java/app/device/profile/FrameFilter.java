package app.device.profile;

import app.common.util.math.IntMath;
import java.util.ArrayList;

/**
 * Temporal filter that blends three consecutive frames, supporting both standard and
 * high-precision (polar grid) modes. Supports optional directional line rendering
 * and reference-frame resolution.
 */
public class FrameFilter {
  /** Slot types and frame buffers of the three-frame sliding window. */
  public ArrayList<Byte> frameTypes = new ArrayList<>();
  public ArrayList<byte[]> frameBuffers = new ArrayList<>();

  /** Standard scan model per channel (up to 4). */
  public ScanGeometry[] channelModels = new ScanGeometry[4];
  /** Reference frame data and flags. */
  public byte[] referenceData;
  public boolean keepReference;
  public boolean useReference;
  public boolean usePrecise = false;
  /** High-precision polar grid model per channel. */
  public PolarGrid[] preciseModels = new PolarGrid[4];
  public boolean enableDirectional;
  /** image dimensions. */
  public int width;
  public int height;
  public int lastIndex;
  /** Directional filter parameters. */
  public int level;
  public int angle;
  public float distance;

  /**
   * Selects the buffer slot from the sign of the given value and filters the frame.
   *
   * @param frame the current frame data
   * @param direction positive selects slot 2 ("down"), negative slot 1 ("up"), zero slot 0
   * @param channelIndex the channel (0-3)
   * @return the filtered display frame, or {@code null} if not ready
   */
  public byte[] filterFrameByDirection(byte[] frame, int direction, int channelIndex) {
    int bufferIndex = 0; // direction: 0=center, 1=up, 2=down
    if (direction > 0) {
      bufferIndex = 2; // down
    } else if (direction < 0) {
      bufferIndex = 1; // up
    }
    return filterFrame(frame, bufferIndex, channelIndex);
  }

  /**
   * Applies the temporal filter to the given frame buffer.
   *
   * The filter maintains a sliding window of three frame buffers and combines them
   * to produce the output.
   *
   * @param frame the input frame data
   * @param bufferIndex the buffer slot (0=center, 1=up, 2=down)
   * @param channelIndex the channel (0-3)
   * @return the filtered display frame, or {@code null} if not ready
   */
  public byte[] filterFrame(byte[] frame, int bufferIndex, int channelIndex) {
    byte[] output = null;

    // Validate indices
    if (bufferIndex < 0 || bufferIndex > 2) {
      return null;
    }
    if (channelIndex < 0 || channelIndex >= 4) {
      return null;
    }

    // Reset the filter window when the channel changes
    if (channelIndex != lastIndex) {
      frameTypes.clear();
      frameBuffers.clear();
      lastIndex = channelIndex;
    }

    // Record the frame together with its slot type
    Byte typeKey = new Byte((byte) (bufferIndex & 0xff));
    frameTypes.add(typeKey);
    frameBuffers.add(frame);

    // Maintain a maximum of 3 frames in the sliding window
    if (frameTypes.size() > 3) {
      frameTypes.remove(0);
    }
    if (frameBuffers.size() > 3) {
      frameBuffers.remove(0);
    }

    if (frameTypes.size() >= 3 && frameTypes.size() == 3) {
      if (lastIndex >= 0 && lastIndex < 4) {
        byte[] centerFrame = null;
        byte[] upFrame = null;
        byte[] downFrame = null;

        for (int i = 0; i < 3; ++i) {
          Byte type = frameTypes.get(i);
          if (type.byteValue() == 2) {
            downFrame = frameBuffers.get(i);
          } else if (type.byteValue() == 1) {
            upFrame = frameBuffers.get(i);
          } else {
            centerFrame = frameBuffers.get(i);
          }
        }

        // Skip processing if any type is missing
        if (downFrame == null || upFrame == null || centerFrame == null) {
          return null;
        }

        // High-precision filtering path using polar grid interpolation
        if (usePrecise) {
          PolarGrid grid = preciseModels[lastIndex];
          // Blend the neighbouring frames into the center frame
          for (int i = 0; i < grid.width * grid.height; ++i) {
            int value = ((centerFrame[i] & 0xff) << 2);
            int totalWeight = 4;
            // Add the weighted sample from the "down" frame
            if (grid.entries[i].valid) {
              PolarGrid.Cell cell = grid.entries[i];
              // Bilinear four-corner sample from the "down" frame at the mapped position
              int baseOffset = cell.x * grid.height + cell.y;
              int lowerRow = baseOffset;
              if (cell.x < grid.width - 1) {
                lowerRow += grid.height;
              }
              int leftCol = baseOffset;
              int rightCol = lowerRow;
              if (cell.y < grid.height - 1) {
                leftCol += 1;
                rightCol = lowerRow + 1;
              }

              int p00 = downFrame[baseOffset] & 0xff;
              int p10 = downFrame[lowerRow] & 0xff;
              int p01 = downFrame[leftCol] & 0xff;
              int p11 = downFrame[rightCol] & 0xff;
              int invFx = 256 - cell.fracX;
              int mixed =
                  IntMath.weightedSum(
                          256,
                          cell.fracY,
                          invFx * p11 + p10 * cell.fracX,
                          (p01 * invFx + p00 * cell.fracX) * cell.fracY)
                      >> 16;
              if (mixed > 255) {
                mixed = 255;
              }
              value += mixed * cell.weight;
              totalWeight = cell.weight + 4;
            }
            // Add the weighted sample from the "up" frame
            if (grid.reverseEntries[i].valid) {
              PolarGrid.Cell cell = grid.reverseEntries[i];
              // Bilinear four-corner sample from the "up" frame
              int baseOffset = cell.x * grid.height + cell.y;
              int lowerRow = baseOffset;
              if (cell.x < grid.width - 1) {
                lowerRow += grid.height;
              }
              int leftCol = baseOffset;
              int rightCol = lowerRow;
              if (cell.y < grid.height - 1) {
                leftCol += 1;
                rightCol = lowerRow + 1;
              }

              int p00 = upFrame[baseOffset] & 0xff;
              int p10 = upFrame[lowerRow] & 0xff;
              int p01 = upFrame[leftCol] & 0xff;
              int p11 = upFrame[rightCol] & 0xff;
              int invFx = 256 - cell.fracX;
              int mixed =
                  IntMath.weightedSum(
                          256,
                          cell.fracY,
                          invFx * p11 + p10 * cell.fracX,
                          (p01 * invFx + p00 * cell.fracX) * cell.fracY)
                      >> 16;
              if (mixed > 255) {
                mixed = 255;
              }
              value += mixed * cell.weight;
              totalWeight += cell.weight;
            }
            value /= totalWeight;
            value = (value > 255) ? 255 : value;
            value = (value < 0) ? 0 : value;

            // Store the blended value
            grid.buffer[i] = (byte) (value & 0xff);
          }
          output = grid.buffer;
        } else {
          // Standard filtering path using pre-computed line interpolation
          ScanGeometry model = channelModels[lastIndex];
          int count = 0;

          // Apply temporal blending from the neighboring frames
          for (int line = 0; line < model.lineCount; ++line) {
            for (int s = 0; s < model.sampleCount; ++s) {
              ScanGeometry.LineSample sample = model.lines[count];
              int value = (sample.weight * (centerFrame[count] & 0xff));
              int totalWeight = sample.weight;
              // Incorporate the "down" frame's interpolated value
              if (sample.leftIndex >= 0) {
                int w0 = 32 - sample.shift;
                int w1 = sample.shift;
                int idx = sample.leftIndex * model.sampleCount + sample.centerIndex;
                int mixed = (downFrame[idx] & 0xff) * w1
                    + (downFrame[model.sampleCount + idx] & 0xff) * w0;
                mixed /= 32;
                mixed = (mixed > 255) ? 255 : mixed;
                value += mixed * sample.offset;
                totalWeight += sample.offset;
              }
              // Incorporate the "up" frame's interpolated value
              if (sample.rightIndex >= 0) {
                int w0 = 32 - sample.complement;
                int w1 = sample.complement;
                int idx = sample.rightIndex * model.sampleCount + sample.centerRow;
                int mixed = (upFrame[idx] & 0xff) * w1
                    + (upFrame[model.sampleCount + idx] & 0xff) * w0;
                mixed /= 32;
                mixed = (mixed > 255) ? 255 : mixed;
                value += mixed * sample.extra;
                totalWeight += sample.extra;
              }

              // Normalize and clamp the result
              value /= totalWeight;
              value = (value > 255) ? 255 : value;
              model.weights[count] = (byte) (value & 0xff);
              count += 1;
            }
          }

          output = model.weights;

          // Apply directional intensity modulation if enabled
          if (enableDirectional) {
            float radius = distance;
            int angleOffset = angle;
            if (model.lineRadius != radius || model.offsetCount != angleOffset) {
              model.lineRadius = radius;
              model.offsetCount = angleOffset;
              int pos = 0;
              while (pos < model.lineCount * model.sampleCount) {
                model.lineBuffer[pos] = 0;
                pos += 1;
              }

              // Compute a line pattern to highlight specific directions
              if (angleOffset >= -76 && angleOffset <= -50) {
                angleOffset += 90;
                float spacing = model.pixelSize;
                float step =
                    ((float) Math.tan(angleOffset / 180.0f * 3.1415927435302734f)
                        * model.pixelSize)
                        / model.sampleSpacing;
                float center = 0.0f - ((model.lineCount / 2.0f * spacing + radius) / spacing) * step;
                for (int line = 0; line < model.lineCount; ++line) {
                  int lineOffset = line * model.sampleCount;
                  int lineIdx = (int) (center + 0.5);
                  if (lineIdx >= 0 && lineIdx < model.sampleCount) {
                    model.lineBuffer[lineOffset + lineIdx] = 16;
                  }

                  int leftEdge = lineIdx - 24;
                  if (leftEdge <= 0) {
                    leftEdge = 0;
                  }

                  int rightEdge = lineIdx + 24;
                  if (rightEdge >= model.sampleCount) {
                    rightEdge = model.sampleCount - 1;
                  }

                  int k = leftEdge;
                  while (k <= rightEdge) {
                    model.lineBuffer[lineOffset + k] = 16;
                    k += 1;
                  }

                  int bias = 16;
                  k = leftEdge;
                  int limit = bias;
                  for (; k >= 0 && limit > 0; k--, limit--) {
                    if (k < model.sampleCount) {
                      model.lineBuffer[lineOffset + k] = (byte) (limit & 0xff);
                    }
                  }
                  k = rightEdge;
                  limit = bias;
                  while (k < model.sampleCount && limit > 0) {
                    model.lineBuffer[lineOffset + k] = (byte) (limit & 0xff);
                    k += 1;
                    limit -= 1;
                  }
                  center += step;
                }
              }
            }
            // Combine the filtered image with the directional line buffer
            if (output != null && model.lineBuffer != null && model.rotatedPixels != null) {
              int i = 0;
              while (i < model.lineCount * model.sampleCount) {
                if (model.lineBuffer[i] == 0) {
                  model.gainBuffer[i] = output[i];
                } else {
                  int value;
                  value =
                      ((model.lineBuffer[i] & 0xff)
                              * (model.rotatedPixels[i] & 0xff)
                              / 16)
                          & 0xff;
                  if (value > (output[i] & 0xff)) {
                    model.gainBuffer[i] = (byte) value;
                  } else {
                    model.gainBuffer[i] = (byte) (output[i] & 0xff);
                  }
                }
                i += 1;
              }
              output = model.gainBuffer;
            } else {
              output = null;
            }
          }
        }

        // Reference frame handling: store a new reference or fall back to the stored one
        if (keepReference && output != null) {
          byte[] referenceBuffer = frameBuffers.get(2);
          byte[] middleBuffer = frameBuffers.get(1);
          int mismatch = 0;
          int col = 2058;
          while (col < 2560) {
            if (referenceBuffer[col] > 0) {
              if (referenceBuffer[col] != middleBuffer[col]) {
                mismatch = 0;
                break;
              }
              mismatch += 1;
            }
            col += 1;
          }
          // Store a new reference unless the last two frames agree on the checked range
          mismatch = (mismatch > 0) ? 0 : 1;
          if (mismatch != 0) {
            referenceData = new byte[output.length];
            System.arraycopy(output, 0, referenceData, 0, output.length);
          } else if (useReference) {
            output = referenceData;
          } else {
            output = null;
          }
        }
      }
    }

    // Copy the output so the caller gets an independent buffer
    if (output != null) {
      byte[] copy = new byte[output.length];
      System.arraycopy(output, 0, copy, 0, output.length);
      return copy;
    }
    return null;
  }

  public void configureFrom(BaseProfile v) {
    frameTypes.clear();
    frameBuffers.clear();
    width = v.getWidth();
    height = v.settings.frameSize;
    float pixelSize = v.getPixelSize();
    float angle = v.getAngle();
    for (int i = 0; i < 4; ++i) {
      float sampleSpacing =
          (float)
              ((780000.0d * (double) 1) / (double) (v.settings.period / v.settings.zoneDurations[i]));
      channelModels[i] = new ScanGeometry(width, height, pixelSize, angle, sampleSpacing);
    }
  }

  /**
   * Configures the filter for high-precision polar grid mode.
   *
   * @param width image width in display pixels
   * @param depth image height in display pixels
   * @param pitchPx geometry value passed to each grid
   * @param angle geometry value passed to each grid
   * @param depthMm geometry value passed to each grid
   * @param samplingRates per-channel value passed to each grid
   */
  public void configurePrecise(
      int width,
      int depth,
      double pitchPx,
      double angle,
      double depthMm,
      float[] samplingRates) {
    usePrecise = true;
    frameTypes.clear();
    frameBuffers.clear();
    this.width = width;
    this.height = depth;
    for (int i = 0; i < 4; ++i) {
      float samplingRate = samplingRates[i];
      preciseModels[i] =
          new PolarGrid(width, depth, pitchPx, angle, depthMm, samplingRate);
    }
  }

  /**
   * Configures the filter for standard mode.
   *
   * @param width image width in display pixels
   * @param depth image height in display pixels
   * @param pitchPx pixel size passed to each channel model
   * @param angle angle passed to each channel model
   * @param samplingRates per-channel value passed to each channel model
   */
  public void configureStandard(
      int width, int depth, float pitchPx, float angle, float[] samplingRates) {
    usePrecise = false;
    this.width = width;
    this.height = depth;
    for (int i = 0; i < 4; ++i) {
      float samplingRate = samplingRates[i];
      channelModels[i] = new ScanGeometry(width, depth, pitchPx, angle, samplingRate);
    }
  }

  /** Enables or disables the reference frame. */
  public void setReferenceFlags(boolean lockReference, boolean applyReference) {
    keepReference = lockReference;
    useReference = applyReference;
    referenceData = null;
  }

  /** Resets the filter state and rebuilds all channel models. */
  public void resetStandard(
      int width,
      int height,
      float mmPerPixel,
      float offsetMm,
      float[] samplingRates) {
    frameTypes.clear();
    frameBuffers.clear();
    this.width = width;
    this.height = height;
    for (int i = 0; i < 4; ++i) {
      float samplingRate = samplingRates[i];
      channelModels[i] = new ScanGeometry(width, height, mmPerPixel, offsetMm, samplingRate);
    }
  }
}
