package com.renvozo.library.talnenix.bean

/**
 * Student status of an account (/v2/user/check_student.json). The pages hand it on without reading its fields.
 */
class CheckStudentData
