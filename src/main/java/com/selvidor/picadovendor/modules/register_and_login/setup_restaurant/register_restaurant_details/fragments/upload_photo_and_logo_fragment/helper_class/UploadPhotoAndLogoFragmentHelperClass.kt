/*
 * Declares a helper class that has no members or behavior.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.upload_photo_and_logo_fragment.helper_class

class UploadPhotoAndLogoFragmentHelperClass
