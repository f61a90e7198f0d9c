/*
 * Feeds a view pager from a FragmentPagerItems list, creating each page fragment through its item
 * and keeping weak references to the fragments currently attached so callers can fetch them by
 * position. instantiateItem records each position and destroyItem forgets it, so getPage only
 * answers for live pages. getItemPosition reports every page as gone, so a data-set change
 * rebuilds all pages, and changeFragments removes every held fragment from the manager in one
 * transaction.
 */
package com.telvolia.youcaoping.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.util.SparseArrayCompat
import android.view.ViewGroup

import com.dravolia.widget.smarttablayout.utils.v4.FragmentPagerItem
import com.dravolia.widget.smarttablayout.utils.v4.FragmentPagerItems

import java.lang.ref.WeakReference

class PagerItemAdapterCustom(private val fm: FragmentManager, private val pages: FragmentPagerItems) : FragmentStatePagerAdapter(fm) {

    /**
     * Keyed by pager position and weakly held, so a fragment can still be collected after the
     * manager drops it; getPage returns null for positions never instantiated, already destroyed
     * or collected.
     */
    private val holder: SparseArrayCompat<WeakReference<Fragment>> = SparseArrayCompat(pages.size())

    override fun getCount(): Int {
        return pages.size()
    }

    override fun getItem(position: Int): Fragment? = getPagerItem(position).instantiate(pages.context, position)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = super.instantiateItem(container, position)
        if (item is Fragment) {
            holder.put(position, WeakReference<Fragment>(item))
        }
        return item
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        holder.remove(position)
        super.destroyItem(container, position, obj)
    }

    override fun getPageTitle(position: Int): CharSequence = getPagerItem(position).title

    override fun getPageWidth(position: Int): Float = super.getPageWidth(position)

    fun getPage(position: Int): Fragment? {
        val weakRefItem = holder.get(position)
        return if (weakRefItem != null) weakRefItem.get() else null
    }

    protected fun getPagerItem(position: Int): FragmentPagerItem = pages[position]

    override fun getItemPosition(obj: Any): Int {
        // Returning POSITION_NONE for every object makes notifyDataSetChanged destroy and
        // re-instantiate all pages instead of keeping them.
        return POSITION_NONE
    }

    /**
     * 切换fragment
     */
    fun changeFragments() {
        val ft = fm.beginTransaction()
        val fragments = ArrayList<Fragment>()
        // Only positions whose weak reference is still filled are collected; empty slots are
        // skipped.
        for (i in 0.until(count)) {
            val page = getPage(i)
            if (page != null) {
                fragments.add(page)
            }
        }
        fragments.forEach {
            ft?.remove(it)
        }
        // Committing while allowing state loss lets this run after the host has saved its state,
        // but the removal is then not part of that saved state.
        ft?.commitAllowingStateLoss()
    }

    override fun finishUpdate(container: ViewGroup) {
        // A NullPointerException from the base commit is logged and swallowed instead of propagated.
        try {
            super.finishUpdate(container)
        } catch (nullPointerException: NullPointerException) {
            println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate")
        }
    }
}
