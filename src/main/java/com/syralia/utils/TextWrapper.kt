/*
 * Inserts a newline after every autoEnterPosition characters, never ending the text with one.
 */
package com.syralia.utils

object TextWrapper {

    /**
     * 输入一个文本, 这个文本可以是内容，也可以是时间
     * @param autoEnterPosition 表示一行显示几个文字
     * @return 在autoEnterPosition位置后添加换行符号
     */
    fun insertLineBreaks(text: String, autoEnterPosition: Int = 9): String {
        var result = text
        val count = text.length
        // 判断一共显示几行
        val k = if (count <= autoEnterPosition) 0 else {
            // 每一行显示autoEnterPosition个字符， 包括中英文
            if (count % autoEnterPosition > 0) count / autoEnterPosition else count / autoEnterPosition - 1
        }
        // k counts the breaks: 20 characters with a width of 9 give 2, while exactly 18 give 1, so
        // no newline trails.
        if (k > 0) {
            for (i in 0 until k) {
                // After i insertions the text is i characters longer, so the cut falls at
                // (i+1)*n+i and count+i marks its end; 20 characters with n=9 break at 9 and 19.
                val y = (i + 1) * autoEnterPosition + i
                val strL = result.substring(0, y)
                val strR = result.substring(y, i + count)
                result = "${strL}\n${strR}"
            }
        }
        return result
    }
}
