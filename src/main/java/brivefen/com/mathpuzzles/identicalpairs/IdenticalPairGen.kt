package brivefen.com.mathpuzzles.identicalpairs

import java.util.Random

object IdenticalPairGen {
    // count/2 pairs: an expression "a op b" and its result; results are whole, not negative and distinct
    fun getIdenticalPairs(count: Int, max: Int): ArrayList<String> {
        val ran = Random()
        val top = max.coerceAtLeast(5)
        val results = HashSet<Int>()
        val list = ArrayList<String>()
        while (list.size < (count / 2) * 2) {
            var a = ran.nextInt(top) + 1
            var b = ran.nextInt(top) + 1
            if (b > a) {
                val t = a
                a = b
                b = t
            }
            val expression: String
            val result: Int
            when (ran.nextInt(4)) {
                0 -> { expression = "$a + $b"; result = a + b }
                1 -> { expression = "$a - $b"; result = a - b }
                2 -> { expression = "$a * $b"; result = a * b }
                else -> {
                    // a multiple of b up to max, so the quotient is whole
                    val quotient = ran.nextInt(top / b) + 1
                    expression = "${b * quotient} / $b"
                    result = quotient
                }
            }
            if (results.add(result)) {
                list.add(expression)
                list.add(result.toString())
            }
        }
        list.shuffle()
        return list
    }
}
