/*
 * Supplies a new PhotoEditorScopeModel instance each time its override is called.
 */
package com.allenex.syrefen.ui.profile

import com.allenex.syrefen.profile.ui.edit.photo.PhotoEditorScopeModel

class EditPhotoKey : flow.f_2() {

    override fun a(): Any = PhotoEditorScopeModel()

    companion object
}
