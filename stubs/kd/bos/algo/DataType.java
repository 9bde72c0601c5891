// Stand-in of the platform's field types: the ones this code and the stand-in's sums use.
package kd.bos.algo;

public enum DataType {
    StringType, LongType, BigDecimalType
}
