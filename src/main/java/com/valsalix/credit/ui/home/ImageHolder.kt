package com.valsalix.credit.ui.home

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/** A banner page: one ImageView (ImageAdapter, LocalImageAdapter). */
class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
