package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.printer

/**
 * ESC/POS commands; the last byte of each is the argument and is set before sending.
 */
object Command {
    /** ESC a n: justification, n = 0 left, 1 centre, 2 right. */
    val ESC_Align = byteArrayOf(0x1B, 0x61, 0x00)

    /** GS ! n: character size, high nibble width, low nibble height (0x11 = double). */
    val GS_ExclamationMark = byteArrayOf(0x1D, 0x21, 0x00)

    /** GS V m n: feed n dots and cut the paper (m = 66). */
    val GS_V_m_n = byteArrayOf(0x1D, 0x56, 0x42, 0x00)
}
