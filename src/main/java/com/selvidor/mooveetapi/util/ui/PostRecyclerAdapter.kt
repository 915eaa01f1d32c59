/*
 * Shows a list of posts in a RecyclerView, one row per post with only its title filled in. Callers
 * push a new list through updateData, which copies it into the adapter's own list and asks for a
 * full refresh. RecyclerView then reads the count, builds rows from the post_list_item layout and
 * binds each position to the post at that index.
 */
package com.selvidor.mooveetapi.util.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.models.Post

class PostRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept apart from the caller's list, so later changes to that list don't show until updateData
     * is called again.
     */
    private val postsList: ArrayList<Post> = ArrayList()

    fun updateData(posts: List<Post>) {
        postsList.clear()
        postsList.addAll(posts)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.post_list_item,
            parent,
            false
        )
        return PostsListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return postsList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PostsListViewHolder -> {
                holder.bind(postsList[position])
            }
        }
    }

    inner class PostsListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val title = itemView.findViewById<TextView>(R.id.title)

        fun bind(item: Post) {
            title.text = item.title
        }
    }
}
