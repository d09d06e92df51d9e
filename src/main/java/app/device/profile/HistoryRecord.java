package app.device.profile;

import java.util.ArrayList;
import java.util.Date;

public class HistoryRecord extends DisplayItem
{
  public SampleHistory connection;

  public static HistoryRecord fromRecord(DisplayItem source, int reserved)
  {
    if (source == null)
      return null;
    if (source.isHistory())
      return (HistoryRecord)source;
    if ((source.isLiveRecord()) || (source.isImageRecord()) || (source.isClipRecord()))
      return null;

    HistoryRecord outcome = null;
    if (!source.isSettingsRecord())
      outcome = new HistoryRecord();
    else
      outcome = new ProbePresetFlags();

    outcome.data = source.data;
    outcome.index = source.index;
    outcome.program = source.program;
    outcome.timestamp = source.timestamp;
    outcome.gain = source.gain;

    SnapshotHistory registry = SnapshotHistory.shared;
    registry.addSnapshot(source, reserved);

    // Keep at most the latest 100 samples.
    SampleHistory feed = new SampleHistory();
    for (int idx = 0; idx < registry.snapshots.size(); idx++)
    {
      Sample sample = registry.snapshots.get(idx);
      feed.samples.add(sample);
      if (feed.samples.size() > 100)
        feed.samples.remove(0);
    }

    outcome.connection = feed;

    if (source.isSettingsRecord())
    {
      ProbePresetFlags target = (ProbePresetFlags)outcome;
      DeviceSettings settings = (DeviceSettings)source;
      target.invertFlag = settings.inverted;
      target.minGain = settings.minValue;
      target.maxGain = settings.maxValue;
      target.stepGain = settings.defaultValue;
    }

    return outcome;
  }

  @Override
  public boolean isHistory()
  {
    return true;
  }

  public static class SampleHistory
  {

    public ArrayList<Sample> samples = new ArrayList<>();

    // Samples occupy the last slots of a 100-entry range; earlier indices have no date.
    public Date getSampleDate(int index)
    {
      int offset = 100 - this.samples.size() + 1;
      if (index < offset)
        return null;
      return this.samples.get(index - offset).date;
    }
  }

  public static class Sample
  {
    public byte[] data;
    public Date date;

    public Sample(byte[] data, int length, Date date)
    {
      this.date = date;
      this.data = data;
    }
  }
}
