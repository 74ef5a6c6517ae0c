package app.ui;

/** A value held within 0..maximum. */
public interface RangeModel {
  int getValue();
  int getMaximum();
  void setValue(int value);
  void setMaximum(int maximum, boolean reset);
}
