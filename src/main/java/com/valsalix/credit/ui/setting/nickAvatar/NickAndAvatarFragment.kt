/*
 * Lets the user view and change their avatar and nickname. When the view is created it requests
 * the current profile and binds the news of three features to one shared listener. An avatar
 * picked from the album or taken with the camera goes to the file-key feature as a FileKey wish.
 * The FileInfo news that comes back drives an OssService upload, and its success callback sends
 * the new URL to the update feature. That update's result shows a toast and requests the profile
 * again, so the layout refreshes. The camera path runs in order: the permission result, then a
 * temp file URI, then the take-picture result, which reads that same file.
 */
package com.valsalix.credit.ui.setting.nickAvatar

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.badoo.mvicore.android.lifecycle.createDestroy
import com.dylanc.longan.activityresult.registerForLaunchAppSettingsResult
import com.dylanc.longan.activityresult.registerForRequestPermissionResult
import com.dylanc.longan.activityresult.registerForTakePictureResult
import com.dylanc.longan.createNewFileAfterDeleteExist
import com.dylanc.longan.getString
import com.dylanc.longan.toast
import com.lxj.xpopup.XPopup
import com.valsalix.base.NavManager
import com.valsalix.base.RequestError
import com.valsalix.credit.R
import com.valsalix.credit.ui.credit.oss.OssService
import com.valsalix.credit.ui.login.BottomListPopup
import com.valsalix.credit.utils.codeWrapper
import com.valsalix.credit.utils.file
import com.valsalix.upload.FileKeyFeature
import com.valsalix.userinfo.NickAndAvatarFeature
import com.valsalix.userinfo.UpdateNickAndAvatarFeature
import io.reactivex.functions.Consumer
import java.io.File

class NickAndAvatarFragment : Fragment() {
    
    /**
     * Created in onCreateView. It is nullable, so profile news that arrives when no layout exists
     * is skipped.
     */
    private var layout: NickAndAvatarLayout? = null
    /**
     * Set by getTmpFileUri just before the camera launches and read by takePhoto when it returns,
     * which links the two calls. It stays null if the temp file could not be created.
     */
    private var tempPhotoFile: File? = null
    /**
     * Sent as the directory argument of every FileKey wish, from both the album path and the
     * camera path.
     */
    private val avatarDir = "/user/"
    private val fileKeyFeature: FileKeyFeature by lazy { FileKeyFeature() }
    private val nickAndAvatarFeature: NickAndAvatarFeature by lazy { NickAndAvatarFeature() }
    internal val updateNickAndAvatarFeature: UpdateNickAndAvatarFeature by lazy {
        UpdateNickAndAvatarFeature()
    }
    
    /**
     * Activity result launchers are registered as fields so they exist before the fragment starts.
     * A cancelled pick gives a null uri, and a uri that cannot be turned into a file also stops
     * here, so no wish is sent in either case.
     */
    private val chooserPhoto =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            uri?.let { _ ->
                uri.file?.let {
                    fileKeyFeature.accept(FileKeyFeature.Wish.FileKey(it, "upload", "01", avatarDir))
                }
            }
        }
    
    private val takePhoto = registerForTakePictureResult { isSuccess ->
        val file = tempPhotoFile
        // The result is compared with true, so a null or false result, such as a cancelled
        // capture, uploads nothing.
        if (file != null && isSuccess == true) {
            fileKeyFeature.accept(FileKeyFeature.Wish.FileKey(file, "upload", "01", avatarDir))
        }
    }
    
    /**
     * If permission is granted, the camera launches with a fresh temp URI, and nothing launches
     * when no URI can be made. If permission is denied, the app settings screen opens instead.
     */
    private val cameraPermission = registerForRequestPermissionResult { isGrant ->
        if (isGrant == true) {
            getTmpFileUri()?.let {
                takePhoto.launch(it)
            }
        } else {
            permissionSetting.launch(Unit)
        }
    }
    
    /**
     * Its callback is empty, so returning from settings does not retry the camera.
     */
    private val permissionSetting =
        registerForLaunchAppSettingsResult {}
    
    /**
     * Makes a jpg in the activity cache dir and stores it in tempPhotoFile. It then exposes the
     * file through FileProvider under the app authority, so the camera app can write into it. It
     * returns null if either creation step fails.
     */
    private fun getTmpFileUri(): Uri? {
        val tmpFile = try {
            File.createTempFile("tmp_image_file", ".jpg", requireActivity().cacheDir)
        } catch (_: Throwable) {
            null // 创建失败，返回null
        }
        tempPhotoFile = tmpFile
        return tmpFile?.let {
            // createTempFile has already made the file. This call deletes and recreates it, and a
            // false result makes the whole method return null.
            if (it.createNewFileAfterDeleteExist()) {
                FileProvider.getUriForFile(
                    requireActivity().applicationContext, "com.valsalix.credit.fileprovider",
                    it
                )  // 输出地址
            } else { // 创建文件失败
                null
            }
        }
    }
    
    /**
     * One listener is shared by all three features' news streams and chooses its branch by the
     * news type. Types it does not know fall to the empty else branch.
     */
    private val newsListener: Consumer<Any?> = Consumer {
        when (it) {
            is RequestError -> {
                codeWrapper.accept(it.throwable)
            }
            
            is FileKeyFeature.News.FileInfo -> {
                val fileInfo = it.upFileInfo
                val endPoint = fileInfo.rootDirectory
                val upFile = fileInfo.file
                // The object key is the file key with the file name appended. For example, fileKey
                // "a/" and file "x.jpg" give "a/x.jpg", and the URL sent on success is
                // rootDirectory followed by that key.
                val key = fileInfo.fileKey + upFile.name
                OssService.uploadFile(
                    fileInfo.accessKeyId, fileInfo.accessKeySecret,
                    endPoint, key,
                    upFile.absolutePath,
                    fileInfo.fileToken, fileInfo.bucketName, fileInfo.endpoint,
                    {
                        updateNickAndAvatarFeature.accept(
                            UpdateNickAndAvatarFeature.Wish.Update(
                                url = endPoint + key
                            )
                        )
                    },
                    {
                    
                    },
                )
            }
            
            is NickAndAvatarFeature.News.OnResult -> {
                layout?.update(it.result.imagePath, it.result.nickName)
            }
            
            is UpdateNickAndAvatarFeature.News.OnResult -> {
                // After an update the profile is fetched again, so its OnResult branch redraws the
                // layout with the stored values.
                toast(it.msg)
                nickAndAvatarFeature.accept(NickAndAvatarFeature.Wish.Get)
            }
            
            else -> {}
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ClickProxy is an inner class, so its handlers can use this fragment's launchers, strings
        // and navigation directions.
        layout = NickAndAvatarLayout(requireContext()).apply {
            click = ClickProxy()
        }
        return layout!!
    }
    
    inner class ClickProxy {
        
        /**
         * Items are matched by comparing their text with localized string resources. The layout
         * therefore has to pass exactly the same resource text.
         */
        internal fun onItemClick(item: String) {
            if (item == getString(R.string.set_avatar)) {
                context?.let {
                    val popup = BottomListPopup(it)
                    XPopup.Builder(popup.context)
                        .moveUpToKeyboard(false)
                        .isViewMode(true)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(
                            popup.apply {
                                // The three options are added as strings, and onSelect compares
                                // the selection against the same three resources to pick a branch.
                                itemLayoutId = R.layout.item_avatar_way
                                items {
                                    add(getString(R.string.select_form_album))
                                    add(getString(R.string.take_photo))
                                    add(getString(R.string.select_system_default_avatar))
                                }
                                onSelect { _, select ->
                                    if (select == getString(R.string.select_form_album)) {
                                        chooserPhoto
                                            .launch(
                                                PickVisualMediaRequest(
                                                    ActivityResultContracts.PickVisualMedia.ImageOnly
                                                )
                                            )
                                    } else if (select == getString(R.string.take_photo)) {
                                        cameraPermission.launch(Manifest.permission.CAMERA)
                                    } else if (select == getString(R.string.select_system_default_avatar)) {
                                        NavManager.navigate(
                                            NickAndAvatarFragmentDirections.actionToDefaultAvatarFragment()
                                        )
                                    }
                                }
                            }
                        ).show()
                }
            } else if (item == getString(R.string.set_nickname)) {
                NavManager.navigate(NickAndAvatarFragmentDirections.actionToNickFragment())
            }
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The first profile fetch is sent here, and onHiddenChanged repeats it when the fragment
        // is shown again.
        nickAndAvatarFeature.accept(NickAndAvatarFeature.Wish.Get)
        // The bindings are tied to the view lifecycle from create to destroy, so a recreated view
        // binds again and news stops reaching a destroyed view.
        viewLifecycleOwner.lifecycle.createDestroy {
            bind(fileKeyFeature.news to newsListener)
            bind(nickAndAvatarFeature.news to newsListener)
            bind(updateNickAndAvatarFeature.news to newsListener)
        }
    }
    
    override fun onHiddenChanged(hidden: Boolean) {
        // The profile is fetched only when the fragment turns visible, not when it becomes hidden.
        if (!hidden) {
            nickAndAvatarFeature.accept(NickAndAvatarFeature.Wish.Get)
        }
    }
    
}
