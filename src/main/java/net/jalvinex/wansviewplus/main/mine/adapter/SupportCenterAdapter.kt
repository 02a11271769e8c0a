/*
 * Lists support tips as rows, each loading the tip's header image and a button that opens the
 * tip's content. The field notifyMoreBtnAction picks the route: the value "inAppWeb" uses the
 * PlayerRouter service, and anything else uses an ACTION_VIEW intent. setItems replaces the whole
 * list. The context captured when a holder is created is reused for image loading and for
 * launching.
 */
package net.jalvinex.wansviewplus.main.mine.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.common.ImageLoader
import app.order.service.PlayerRouter
import locator.ServiceLocator
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.support.core.bean.UserSupportTipBean

class SupportCenterAdapter : RecyclerView.Adapter<SupportCenterAdapter.SupportHolder>() {

    /**
     * Stays null until setItems is called; getItemCount then reports 0, so no row is bound.
     */
    private var items : ArrayList<UserSupportTipBean>? = null

    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: SupportHolder, position: Int) {
        val bean = items?.get(position)
        val image = holder.image
        ImageLoader.getInstance().loadUrlWithContext(context, bean?.tipHdrImgUrl, image)
        // A new listener is set on each bind, so a recycled row's button acts on the bean now
        // shown in it.
        holder.button.setOnClickListener { onItemClick(bean,it) }
    }

    private fun onItemClick(bean : UserSupportTipBean?,view : View){
        // TextUtils.equals treats a null action as unequal, so tips with no action take the
        // ACTION_VIEW branch.
        if(TextUtils.equals("inAppWeb", bean?.notifyMoreBtnAction)){
            val router = ServiceLocator.get(PlayerRouter::class.java)!!
            // With a null content URL, nothing is opened.
            bean?.tipContentUrl?.let { router.open(context,it,null,false,false,false) }
        }else{
            // The elvis return leaves the method without launching anything when the content URL
            // is null.
            val uri = Uri.parse(bean?.tipContentUrl ?: return)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
        }
    }

    /**
     * Set in onCreateViewHolder, which RecyclerView runs before any bind, so binds and clicks find
     * it initialised.
     */
    private lateinit var context : Context

    override fun onCreateViewHolder(parent : ViewGroup,viewType : Int) : SupportHolder{
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_help_center, parent, false)
        return SupportHolder(view)
    }

    fun setItems(value : ArrayList<UserSupportTipBean>?){
        items = value
        // Rebinds every row, since no difference between the old and new lists is worked out.
        notifyDataSetChanged()
    }

    /**
     * Looks up both views once per holder. The !! makes inflation fail at once if item_help_center
     * lacks iv_image or btn_go.
     */
    class SupportHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        val image = itemView.findViewById<ImageView>(R.id.iv_image)!!
        val button = itemView.findViewById<AppCompatButton>(R.id.btn_go)!!
    }
}
