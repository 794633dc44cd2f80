package com.fenbevex.gohostel.helper;

/** The round crop of the navigation header's profile picture: the same as ImageTransform. */
public class ProfileImageTransformation extends ImageTransform {
}
