package welredex.util;

/**
 * 64-bit CRC used for schema and table signatures.
 */
public class CRC64 {

  /**
   * Folds the 64 bits of value, highest first, into crc: each step shifts crc left one bit, XORs in
   * 0x8000000000000005 when the top bit was set, then XORs the incoming bit into bit 0.
   */
  public static long doCRC(long crc, long value) {
    for (int bit = 63; bit >= 0; --bit) {
      crc = crc < 0
        ? crc << 1 ^ 0x8000000000000005L
        : crc << 1;
      crc ^= value >>> bit & 1;
    }
    return crc;
  }
}
