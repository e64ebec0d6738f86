package com.solmetro.cleaner.ui

import androidx.recyclerview.widget.RecyclerView
import com.solmetro.cleaner.AppTest
import com.solmetro.cleaner.R
import org.junit.Assert.assertEquals
import org.junit.Test

class TestActivityTest : AppTest() {

    @Test
    fun listsTenIdsAndRemovesOneEveryHalfSecond() {
        val list = start(TestActivity::class.java).findViewById<RecyclerView>(R.id.rv_adapter).adapter!!
        assertEquals(10, list.itemCount)
        // The first id goes before 400 ms. Ten removals half a second apart are done by 4.5 s,
        // which is inside the 4.9 s waited in total.
        idle(400)
        assertEquals(9, list.itemCount)
        idle(4500)
        assertEquals(0, list.itemCount)
    }
}
