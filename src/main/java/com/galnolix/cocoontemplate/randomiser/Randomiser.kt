package com.galnolix.cocoontemplate.randomiser

import android.os.AsyncTask
import java.util.Random

/**
 * Runs the value generation off the main thread and hands the finished list to the listener on the
 * main thread.
 */
class Randomiser : AsyncTask<Void, Void, Void>() {

    private var minValue: Int = 0
    private var maxValue: Int = 0
    private var listSize: Int = 0
    private var onRandomiseListener: OnRandomiseListener? = null
    private var randomisedList: MutableList<Int> = ArrayList()

    /**
     *
     * @param minValue minimum value of number to generate
     * @param maxValue maximum value of number to generate
     * @param listSize needed size of randomised list
     * @param onRandomiseListener OnRandomiseListener to get event when randomisation is finished
     */
    fun Randomiser(minValue: Int, maxValue: Int, listSize: Int, onRandomiseListener: OnRandomiseListener) {
        this.minValue = minValue
        this.maxValue = maxValue
        this.listSize = listSize
        this.randomisedList = ArrayList()
        this.onRandomiseListener = onRandomiseListener
        execute()
    }

    override fun onPostExecute(aVoid: Void?) {
        super.onPostExecute(aVoid)
        if (onRandomiseListener != null) onRandomiseListener!!.onRandomised(randomisedList)
    }

    override fun doInBackground(vararg voids: Void): Void? {
        for (i in 0 until listSize) {
            // Each value is excluded from later picks, so the list never holds duplicates.
            // listSize must not exceed the count of reachable distinct values, or the search never
            // ends.
            randomisedList.add(getRandomNumber(randomisedList))
        }
        return null
    }

    private fun getRandomNumber(exclude: List<Int>): Int {
        // Start lies in minValue until maxValue; e.g. min 5, max 10 gives 5..9.
        // nextInt throws if maxValue <= minValue.
        var randomNumber = Random().nextInt(maxValue - minValue) + minValue
        var randomBoolean = getRandomBoolean()
        // Walk up or down from the random start until a value not yet used is found
        while (exclude.contains(randomNumber)) {
            if (randomBoolean) {
                randomNumber++
            } else {
                randomNumber--
            }

            // Stepping out of [minValue, maxValue) steps back and reverses direction, so the walk
            // bounces between the ends.
            if (randomNumber < minValue) {
                randomNumber++
                randomBoolean = true
            } else if (randomNumber >= maxValue) {
                randomNumber--
                randomBoolean = false
            }

        }
        return randomNumber
    }

    private fun getRandomBoolean(): Boolean {
        return Math.random() < 0.5
    }

    interface OnRandomiseListener {
        fun onRandomised(randomisedList: List<Int>)
    }
}
