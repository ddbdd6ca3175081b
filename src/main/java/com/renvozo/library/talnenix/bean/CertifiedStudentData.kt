package com.renvozo.library.talnenix.bean

/**
 * Result of a student certification (/v2/user/certified_student.json). The pages hand it on without reading its fields.
 */
class CertifiedStudentData
